/*
 * Session holds one JDBC connection, opened in the constructor and reused by every call. Both
 * query and exec go through prepare, which creates a PreparedStatement and lets the caller's
 * SerializableWrite fill its parameters through a PreparedStatementWrite. query then walks the
 * ResultSet with one ResultSetRead, handing the current row to the SerializerRead once per row.
 * Statements and result sets are closed by try-with-resources, and every SQLException reaches the
 * caller wrapped in BasicException.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * The data session: one JDBC connection. An SQL text runs with its ? parameters written by a
 * SerializableWrite through a DataWrite over the PreparedStatement, and each result row is read by
 * a SerializerRead through a DataRead over the ResultSet.
 */
public class Session {

    /**
     * Shared by all queries and updates of this session and assigned once, so every statement runs
     * on the same connection.
     */
    private final Connection m_c;

    public Session(String url, String user, String password) throws BasicException {
        try {
            // DriverManager chooses the driver from the url prefix; a wrong url, bad credentials
            // or an unreachable base all end as SQLException.
            m_c = DriverManager.getConnection(url, user, password);
        } catch (SQLException e) {
            // Only the url goes into the message, not the user or password, and the SQLException
            // is kept as the cause.
            throw new BasicException("Connexion impossible à la base de données : " + url, e);
        }
    }

    /**
     * Runs a query and returns one object a row. params may be null when the text has no
     * parameter.
     */
    public List<Object> query(String sql, SerializableWrite params, SerializerRead serializer) throws BasicException {
        // Resources close in reverse order, the ResultSet first and then the statement, even when
        // a serializer throws midway.
        try (PreparedStatement stmt = prepare(sql, params); ResultSet rs = stmt.executeQuery()) {
            List<Object> result = new ArrayList<>();
            // One reader serves all rows: it always reads the row that rs.next() last moved to, so
            // a serializer must take its values during its own call.
            DataRead dr = new ResultSetRead(rs);
            while (rs.next()) {
                // A BasicException thrown by the serializer is not caught below and reaches the
                // caller as is, after the resources are closed.
                result.add(serializer.readValues(dr));
            }
            return result;
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    /**
     * Runs an INSERT, UPDATE or DELETE and returns the count of rows it changed.
     */
    public int exec(String sql, SerializableWrite params) throws BasicException {
        try (PreparedStatement stmt = prepare(sql, params)) {
            // The count is 0 when no row matched, for example a DELETE on an unknown id.
            return stmt.executeUpdate();
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    /**
     * The parameters of an SQL text whose only ? is this string.
     */
    public static SerializableWrite param(final String value) {
        // value is captured and read only later, when prepare calls writeValues. A null value
        // writes SQL NULL, and a WHERE col = ? on NULL matches no row.
        return new SerializableWrite() {
            @Override
            public void writeValues(DataWrite dp) throws BasicException {
                dp.setString(1, value);
            }
        };
    }

    /**
     * The writer must set every ? of the text; JDBC reports an unset parameter only when the
     * statement runs.
     */
    private PreparedStatement prepare(String sql, SerializableWrite params) throws SQLException, BasicException {
        PreparedStatement stmt = m_c.prepareStatement(sql);
        if (params != null) {
            try {
                params.writeValues(new PreparedStatementWrite(stmt));
            } catch (BasicException e) {
                // A statement that failed while taking its parameters never reaches the caller's
                // try-with-resources, so it is closed here before the error is rethrown.
                stmt.close();
                throw e;
            }
        }
        return stmt;
    }

    /**
     * Forwards each setter to JDBC and turns SQLException into BasicException, so writers only
     * deal with the program's exception.
     */
    private static class PreparedStatementWrite implements DataWrite {

        private final PreparedStatement m_stmt;

        PreparedStatementWrite(PreparedStatement stmt) {
            m_stmt = stmt;
        }

        @Override
        public void setString(int paramIndex, String sValue) throws BasicException {
            try {
                m_stmt.setString(paramIndex, sValue);
            } catch (SQLException e) {
                throw new BasicException(e);
            }
        }

        @Override
        public void setInt(int paramIndex, Integer iValue) throws BasicException {
            try {
                // setObject with an explicit type lets a null Integer become SQL NULL; unboxing
                // into setInt would throw NullPointerException instead.
                m_stmt.setObject(paramIndex, iValue, Types.INTEGER);
            } catch (SQLException e) {
                throw new BasicException(e);
            }
        }

        @Override
        public void setDouble(int paramIndex, Double dValue) throws BasicException {
            try {
                // Same as setInt: a null Double becomes SQL NULL rather than failing on unboxing.
                m_stmt.setObject(paramIndex, dValue, Types.DOUBLE);
            } catch (SQLException e) {
                throw new BasicException(e);
            }
        }

        @Override
        public void setBytes(int paramIndex, byte[] value) throws BasicException {
            try {
                m_stmt.setBytes(paramIndex, value);
            } catch (SQLException e) {
                throw new BasicException(e);
            }
        }
    }

    /**
     * Reads from a live ResultSet, so its values belong to the current row and change after the
     * next rs.next().
     */
    private static class ResultSetRead implements DataRead {

        private final ResultSet m_rs;

        ResultSetRead(ResultSet rs) {
            m_rs = rs;
        }

        @Override
        public String getString(int columnIndex) throws BasicException {
            try {
                return m_rs.getString(columnIndex);
            } catch (SQLException e) {
                throw new BasicException(e);
            }
        }

        @Override
        public Integer getInt(int columnIndex) throws BasicException {
            try {
                int iValue = m_rs.getInt(columnIndex);
                // getInt gives 0 for SQL NULL, so wasNull, checked right after with no other read
                // in between, tells a stored 0 from NULL: NULL gives 0 with wasNull true, and null
                // is returned.
                return m_rs.wasNull() ? null : iValue;
            } catch (SQLException e) {
                throw new BasicException(e);
            }
        }

        @Override
        public Double getDouble(int columnIndex) throws BasicException {
            try {
                double dValue = m_rs.getDouble(columnIndex);
                // Same rule as getInt: NULL reads as 0.0, and wasNull turns it into null.
                return m_rs.wasNull() ? null : dValue;
            } catch (SQLException e) {
                throw new BasicException(e);
            }
        }

        @Override
        public Boolean getBoolean(int columnIndex) throws BasicException {
            try {
                boolean bValue = m_rs.getBoolean(columnIndex);
                // getBoolean gives false for SQL NULL; wasNull keeps a stored false apart from a
                // missing value.
                return m_rs.wasNull() ? null : bValue;
            } catch (SQLException e) {
                throw new BasicException(e);
            }
        }

        @Override
        public byte[] getBytes(int columnIndex) throws BasicException {
            try {
                return m_rs.getBytes(columnIndex);
            } catch (SQLException e) {
                throw new BasicException(e);
            }
        }
    }
}
