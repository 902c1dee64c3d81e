-- Schema of the program's MariaDB database.

CREATE TABLE roles (
    id VARCHAR(255) NOT NULL,
    name VARCHAR(255) NOT NULL,
    PRIMARY KEY (id)
);

INSERT INTO roles (id, name) VALUES ('0', 'Administrateur');
INSERT INTO roles (id, name) VALUES ('1', 'Gérant');
INSERT INTO roles (id, name) VALUES ('2', 'Caissier');
INSERT INTO roles (id, name) VALUES ('3', 'Serveur');

CREATE TABLE people (
    id VARCHAR(255) NOT NULL,
    name VARCHAR(255) NOT NULL,
    apppassword VARCHAR(255),
    role VARCHAR(255) NOT NULL,
    PRIMARY KEY (id),
    FOREIGN KEY (role) REFERENCES roles (id)
);

CREATE TABLE permissions (
    people VARCHAR(255) NOT NULL,
    permission VARCHAR(255) NOT NULL,
    PRIMARY KEY (people, permission),
    FOREIGN KEY (people) REFERENCES people (id)
);

CREATE TABLE taxes (
    id VARCHAR(255) NOT NULL,
    name VARCHAR(255) NOT NULL,
    category VARCHAR(255),
    custcategory VARCHAR(255),
    parentid VARCHAR(255),
    rate DOUBLE NOT NULL,
    ratecascade BOOLEAN NOT NULL DEFAULT FALSE,
    rateorder INT,
    PRIMARY KEY (id)
);

CREATE TABLE tickets (
    id VARCHAR(255) NOT NULL,
    numero_order VARCHAR(255) NOT NULL,
    PRIMARY KEY (id),
    UNIQUE (numero_order)
);

CREATE TABLE ticketlines (
    id INT NOT NULL AUTO_INCREMENT,
    ticket VARCHAR(255) NOT NULL,
    product INT,
    units DOUBLE NOT NULL,
    price DOUBLE NOT NULL,
    taxid VARCHAR(255) NOT NULL,
    menu BOOLEAN NOT NULL DEFAULT FALSE,
    htamount DOUBLE NOT NULL DEFAULT 0,
    taxamount DOUBLE NOT NULL DEFAULT 0,
    next BOOLEAN NOT NULL DEFAULT FALSE,
    note VARCHAR(255),
    discount DOUBLE NOT NULL DEFAULT 0,
    sizeproduct VARCHAR(255),
    attributes MEDIUMBLOB,
    PRIMARY KEY (id),
    FOREIGN KEY (ticket) REFERENCES tickets (id),
    FOREIGN KEY (taxid) REFERENCES taxes (id)
);
