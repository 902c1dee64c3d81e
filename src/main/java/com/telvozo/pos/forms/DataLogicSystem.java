package com.telvozo.pos.forms;

/**
 * Data logic of the system tables, fetched as a bean by the panels.
 */
public class DataLogicSystem {
}
