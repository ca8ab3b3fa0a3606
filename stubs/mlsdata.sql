-- Sample data for the SQL Server stand-in (stubs/java/sqlserver/SqlServerStandIn.java).
-- Plain SQL, run by H2 (MSSQLServer mode) into a fresh in-memory database at start-up.
-- Names, phones and Aadhaar numbers are made up. All EMI amounts (emi, e1..e12) are whole numbers:
-- the app parses them with Integer.parseInt.

CREATE TABLE mlsuser (
    compid   INT,
    userid   INT,
    username NVARCHAR(50),
    passwd   NVARCHAR(50),
    usertype NVARCHAR(10)
);

INSERT INTO mlsuser (compid, userid, username, passwd, usertype) VALUES
(1, 1, 'agent1', 'pass1', 'A'),
(1, 2, 'agent2', 'pass2', 'A'),
(2, 3, 'agent3', 'pass3', 'A');

CREATE TABLE mlscomp (
    compid   INT,
    compname NVARCHAR(100),
    addr     NVARCHAR(200),
    phone    NVARCHAR(20)
);

INSERT INTO mlscomp (compid, compname, addr, phone) VALUES
(1, 'Sri Sai Micro Finance', '12-4-56, Main Road, Vijayawada 520001', '9848000001'),
(2, 'Ganesh Credit Society', '8 Station Road, Pune 411001', '9822000002');

CREATE TABLE party (
    compid   INT,
    pcode    INT,
    pname    NVARCHAR(100),
    ph       NVARCHAR(20),
    gname    NVARCHAR(100),
    regname  NVARCHAR(50),
    areaname NVARCHAR(50),
    pgno     INT,
    pgserial INT,
    opn      DECIMAL(12,2),
    opndt    DATE,
    emi      DECIMAL(12,2),
    bal      DECIMAL(12,2),
    yr       INT,
    aadhaar  NVARCHAR(20),
    fname    NVARCHAR(100),
    r1 DECIMAL(12,2), r2 DECIMAL(12,2), r3 DECIMAL(12,2), r4 DECIMAL(12,2), r5 DECIMAL(12,2), r6 DECIMAL(12,2),
    r7 DECIMAL(12,2), r8 DECIMAL(12,2), r9 DECIMAL(12,2), r10 DECIMAL(12,2), r11 DECIMAL(12,2), r12 DECIMAL(12,2),
    l1 DECIMAL(12,2), l2 DECIMAL(12,2), l3 DECIMAL(12,2), l4 DECIMAL(12,2), l5 DECIMAL(12,2), l6 DECIMAL(12,2),
    l7 DECIMAL(12,2), l8 DECIMAL(12,2), l9 DECIMAL(12,2), l10 DECIMAL(12,2), l11 DECIMAL(12,2), l12 DECIMAL(12,2),
    e1 DECIMAL(12,2), e2 DECIMAL(12,2), e3 DECIMAL(12,2), e4 DECIMAL(12,2), e5 DECIMAL(12,2), e6 DECIMAL(12,2),
    e7 DECIMAL(12,2), e8 DECIMAL(12,2), e9 DECIMAL(12,2), e10 DECIMAL(12,2), e11 DECIMAL(12,2), e12 DECIMAL(12,2),
    ImgURL   NVARCHAR(200),
    IsNew    NVARCHAR(1),
    trandt   DATE,
    tranr    DECIMAL(12,2) DEFAULT 0,
    tranp    DECIMAL(12,2) DEFAULT 0
);

-- Company 1: REGISTER A (NORTH, SOUTH) and REGISTER B (EAST, WEST); company 2: REGISTER C.
-- bal = opn - (r1 + ... + r12).
INSERT INTO party (compid, pcode, pname, ph, gname, regname, areaname, pgno, pgserial, opn, opndt, emi, bal, yr, aadhaar, fname,
    r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, r12,
    l1, l2, l3, l4, l5, l6, l7, l8, l9, l10, l11, l12,
    e1, e2, e3, e4, e5, e6, e7, e8, e9, e10, e11, e12,
    ImgURL, IsNew, trandt, tranr, tranp) VALUES
(1, 101, 'Ramesh Kumar Reddy', '9848012345', 'Lakshmi Reddy', 'REGISTER A', 'NORTH', 1, 1, 12000.00, '2025-04-01', 1000.00, 6000.00, 2025, '234567890123', 'Venkata Reddy',
    1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, NULL, NULL, NULL, NULL, NULL, NULL,
    0.00, 0.00, 0.00, 50.00, 0.00, 0.00, NULL, NULL, NULL, NULL, NULL, NULL,
    1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00,
    NULL, 'N', NULL, 0, 0),
(1, 102, 'Sunitha Devi', '9849123456', 'Prakash Rao', 'REGISTER A', 'NORTH', 1, 2, 6000.00, '2025-04-01', 500.00, 3500.00, 2025, '345678901234', 'Nageswara Rao',
    500.00, 500.00, 500.00, 500.00, 500.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    0.00, 0.00, 0.00, 0.00, 0.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    500.00, 500.00, 500.00, 500.00, 500.00, 500.00, 500.00, 500.00, 500.00, 500.00, NULL, NULL,
    NULL, 'N', NULL, 0, 0),
(1, 103, 'Mohammed Rafi', '9866234567', 'Ayesha Begum', 'REGISTER A', 'SOUTH', 2, 1, 24000.00, '2025-05-10', 2000.00, 17000.00, 2025, '456789012345', 'Abdul Khader',
    2000.00, 2000.00, 1000.00, 2000.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    0.00, 0.00, 100.00, 0.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    2000.00, 2000.00, 2000.00, 2000.00, 2000.00, 2000.00, 2000.00, 2000.00, 2000.00, 2000.00, 2000.00, 2000.00,
    NULL, 'N', NULL, 0, 0),
(1, 104, 'Padmavathi Gupta', '9885345678', 'Srinivas Gupta', 'REGISTER A', 'SOUTH', 2, 2, 18000.00, '2026-01-05', 1500.00, 15000.00, 2026, '567890123456', 'Ramaiah Gupta',
    1500.00, 1500.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    0.00, 0.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    1500.00, 1500.00, 1500.00, 1500.00, 1500.00, 1500.00, 1500.00, 1500.00, 1500.00, 1500.00, 1500.00, 1500.00,
    NULL, 'N', NULL, 0, 0),
(1, 105, 'Venkatesh Naidu', '9848456789', 'Saraswathi Naidu', 'REGISTER B', 'EAST', 1, 1, 10000.00, '2025-06-15', 1000.00, 7000.00, 2025, '678901234567', 'Krishna Naidu',
    1000.00, 1000.00, 1000.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    0.00, 50.00, 0.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, NULL, NULL,
    NULL, 'N', NULL, 0, 0),
(1, 106, 'Anjali Sharma', '9849567890', 'Rajesh Sharma', 'REGISTER B', 'EAST', 1, 2, 9000.00, '2026-02-01', 750.00, 8250.00, 2026, '789012345678', 'Mahesh Sharma',
    750.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    0.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    750.00, 750.00, 750.00, 750.00, 750.00, 750.00, 750.00, 750.00, 750.00, 750.00, 750.00, 750.00,
    NULL, 'N', NULL, 0, 0),
(1, 107, 'Srinivasa Rao Kota', '9866678901', 'Durga Kota', 'REGISTER B', 'WEST', 2, 1, 30000.00, '2026-01-20', 2500.00, 25000.00, 2026, '890123456789', 'Subba Rao Kota',
    2500.00, 2500.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    0.00, 0.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    2500.00, 2500.00, 2500.00, 2500.00, 2500.00, 2500.00, 2500.00, 2500.00, 2500.00, 2500.00, 2500.00, 2500.00,
    NULL, 'N', NULL, 0, 0),
(1, 108, 'Kavitha Chowdary', '9885789012', 'Ravi Chowdary', 'REGISTER B', 'WEST', 2, 2, 15000.00, '2025-07-01', 1250.00, 10000.00, 2025, '901234567890', 'Ramana Chowdary',
    1250.00, 1250.00, 1250.00, 1250.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    0.00, 0.00, 0.00, 0.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    1250.00, 1250.00, 1250.00, 1250.00, 1250.00, 1250.00, 1250.00, 1250.00, 1250.00, 1250.00, 1250.00, NULL,
    NULL, 'N', NULL, 0, 0),
(2, 201, 'Harish Patil', '9823890123', 'Meena Patil', 'REGISTER C', 'CENTRAL', 1, 1, 20000.00, '2025-05-01', 2000.00, 14000.00, 2025, '212345678901', 'Shivaji Patil',
    2000.00, 2000.00, 2000.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    0.00, 0.00, 0.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    2000.00, 2000.00, 2000.00, 2000.00, 2000.00, 2000.00, 2000.00, 2000.00, 2000.00, 2000.00, 2000.00, 2000.00,
    NULL, 'N', NULL, 0, 0),
(2, 202, 'Farida Shaikh', '9822901234', 'Imran Shaikh', 'REGISTER C', 'CENTRAL', 1, 2, 8000.00, '2025-08-12', 800.00, 6400.00, 2025, '323456789012', 'Yusuf Shaikh',
    800.00, 800.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    0.00, 0.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    800.00, 800.00, 800.00, 800.00, 800.00, 800.00, 800.00, 800.00, 800.00, 800.00, NULL, NULL,
    NULL, 'N', NULL, 0, 0),
(2, 203, 'Ganesh Kulkarni', '9823012345', 'Sneha Kulkarni', 'REGISTER C', 'MARKET', 2, 1, 12000.00, '2026-01-10', 1000.00, 11000.00, 2026, '434567890123', 'Vinayak Kulkarni',
    1000.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    0.00, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
    1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00, 1000.00,
    NULL, 'N', NULL, 0, 0);
