-- Schema and seed of the HTCOM ND server stand-in (stubs/java/htcomnd/server/HtcomNdServer.java):
-- the Anatel site table that the app queries, and the accounts that may log in.
CREATE DATABASE IF NOT EXISTS anatel;
CREATE DATABASE IF NOT EXISTS htcom;
CREATE USER IF NOT EXISTS 'htcom'@'localhost' IDENTIFIED BY 'htcom';
CREATE USER IF NOT EXISTS 'htcom'@'127.0.0.1' IDENTIFIED BY 'htcom';
GRANT ALL ON anatel.* TO 'htcom'@'localhost', 'htcom'@'127.0.0.1';
GRANT ALL ON htcom.* TO 'htcom'@'localhost', 'htcom'@'127.0.0.1';

DROP TABLE IF EXISTS anatel.sitar;
CREATE TABLE anatel.sitar (
  Estacao VARCHAR(20) NOT NULL, Servico VARCHAR(10), NomeEntidade VARCHAR(60), NumEntidade VARCHAR(20),
  Situacao VARCHAR(20), CaraterSecundario VARCHAR(5), IndConfidencial VARCHAR(5), TipoClasseEstacao VARCHAR(10),
  Altura DOUBLE, Raio DOUBLE, Latitude VARCHAR(20), Longitude VARCHAR(20), LATD_C DOUBLE, LOND_C DOUBLE,
  Altitude DOUBLE, TipoEstacao VARCHAR(20), TipoClasseCorrespondencia VARCHAR(10), NomeMunicipio VARCHAR(60),
  CodMunicipio VARCHAR(10), Endereco VARCHAR(100), UF CHAR(2), DATA_INCLUSION DATETIME,
  DATA_LASTVERIFICATION DATETIME, GRUPO_C VARCHAR(20)
);
INSERT INTO anatel.sitar VALUES
('1001','010','TELEFONICA BRASIL S.A.','0201','LIC','N','N','FB',35,1.5,'23S3147','46W4001',-23.5297,-46.6669,760,'FIXA','FB','Sao Paulo','3550308','Rua A 100','SP','2011-01-10 10:00:00','2011-06-01 10:00:00','RF_SCM_SMP'),
('1001','010','TELEFONICA BRASIL S.A.','0201','LIC','N','N','FB',40,2.0,'23S3147','46W4001',-23.5297,-46.6669,760,'FIXA','FB','Sao Paulo','3550308','Rua A 100','SP','2011-02-10 10:00:00','2011-07-01 10:00:00','RF_SCM_SMP'),
('1002','010','TELEFONICA BRASIL S.A.','0201','LIC','N','N','FB',30,1.0,'23S3200','46W4030',-23.5333,-46.6750,770,'FIXA','FB','Sao Paulo','3550308','Rua B 200','SP','2011-01-11 10:00:00','2011-06-02 10:00:00','RF_SCM_SMP'),
('1003','010','TELEFONICA BRASIL S.A.','0201','LIC','N','N','FB',25,1.0,'23S3030','46W3930',-23.5083,-46.6583,740,'FIXA','FB','Sao Paulo','3550308','Rua C 300','SP','2011-01-12 10:00:00','2011-06-03 10:00:00','RF_SCM_SMP'),
('2001','010','CLARO S.A.','0477','LIC','N','N','FB',45,2.5,'23S3130','46W3930',-23.5250,-46.6583,750,'FIXA','FB','Sao Paulo','3550308','Rua D 400','SP','2011-01-13 10:00:00','2011-06-04 10:00:00','RF_SCM_SMP'),
('2002','010','CLARO S.A.','0477','LIC','N','N','FB',50,3.0,'23S3330','46W4130',-23.5583,-46.6917,780,'FIXA','FB','Sao Paulo','3550308','Rua E 500','SP','2011-01-14 10:00:00','2011-06-05 10:00:00','RF_SCM_SMP'),
('3001','010','TIM S.A.','0320','LIC','N','N','FB',38,1.8,'23S3300','46W3900',-23.5500,-46.6500,765,'FIXA','FB','Sao Paulo','3550308','Rua F 600','SP','2011-01-15 10:00:00','2011-06-06 10:00:00','RF_SCM_SMP'),
('3002','010','TIM S.A.','0320','LIC','N','N','FB',38,1.8,'23S3100','46W4000',-23.5167,-46.6667,765,'FIXA','FB','Sao Paulo','3550308','Rua G 700','SP','2011-01-16 10:00:00','2011-06-07 10:00:00','RADIODIFUSAO'),
('9001','010','CLARO S.A.','0477','LIC','N','N','FB',60,4.0,'22S5400','43W1200',-22.9000,-43.2000,20,'FIXA','FB','Rio de Janeiro','3304557','Rua H 800','RJ','2011-01-17 10:00:00','2011-06-08 10:00:00','RF_SCM_SMP');

CREATE TABLE IF NOT EXISTS htcom.accounts (user VARCHAR(100) PRIMARY KEY, password VARCHAR(100) COLLATE utf8mb4_bin NOT NULL);
ALTER TABLE htcom.accounts MODIFY password VARCHAR(100) COLLATE utf8mb4_bin NOT NULL; -- a table seeded before compared case-blind
REPLACE INTO htcom.accounts VALUES ('user@htcom.example', 'htcom123');
