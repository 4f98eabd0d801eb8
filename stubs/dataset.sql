-- Data set for the door configurator and the gateway stand-in (stubs/GatewayStub.java).
-- Load after src/main/sql/schema.sql (scripts/db.sh does both). The units, UIDs, door counts and
-- the computer name must agree with stubs/devices.txt.
--
-- Gateway computer: GATEWAY-PC, gateway (TPG) uid ' 00 01 02 03'.
-- Units (uidCpu -> telegram address bytes AN0..AN2, = UID of the central module at DCW 01):
--   101        SCU UP     (GK 20) ' 00 11 12 13'  1 door
--   201, 202   SCU DR     (GK 21) ' 00 21 22 23'  2 doors (subDevice 1 and 2)
--   301        SCU DR VDS (GK 36) ' 00 31 32 33'  1 door
--   401        SCMC20     (GK 23) ' 00 41 42 43'  DIP 2
-- Every door has the licence '12' = Basic (type 1, level 2); configuration password 123456.

INSERT INTO dbversion (version) VALUES (5.0402);

INSERT INTO ausweisdatei (Adresse, GK, Lizenz, uidCpu, deviceSubDoor, subDevice, SubDoor, ConfigPass) VALUES
  (101, 20, '12', ' 00 11 12 13', 1, 1, 1, '123456'),
  (201, 21, '12', ' 00 21 22 23', 2, 1, 2, '123456'),
  (202, 21, '12', ' 00 21 22 23', 2, 2, 2, '123456'),
  (301, 36, '12', ' 00 31 32 33', 1, 1, 1, '123456'),
  (401, 23, '12', ' 00 41 42 43', 1, 1, 1, '123456');

INSERT INTO parameter (Adresse, Name, Computer, LON, RS232) VALUES
  (101, 'UP Eingang Nord',    'GATEWAY-PC', '1/101', ''),
  (201, 'DR Lager Tuer 1',    'GATEWAY-PC', '1/201', ''),
  (202, 'DR Lager Tuer 2',    'GATEWAY-PC', '1/202', ''),
  (301, 'DR VDS Tresorraum',  'GATEWAY-PC', '1/301', ''),
  (401, 'SCMC20 Leitstelle',  'GATEWAY-PC', '1/401', '');

-- main devices and the SCMC20 on this computer (the sub-door 202 is listed through 201)
INSERT INTO neuelonadressen (Address, LONAdresse, ProgId, Computer) VALUES
  (101, '1/101', 'SCU-UP',     'GATEWAY-PC'),
  (201, '1/201', 'SCU-DR',     'GATEWAY-PC'),
  (301, '1/301', 'SCU-DR-VDS', 'GATEWAY-PC'),
  (401, '1/401', 'SCMC20',     'GATEWAY-PC');

-- the gateway row: Start is set (so the login finds the computer name), Stop marks it offline
-- until the stand-in runs and clears Stop
INSERT INTO communication (Computer, Driver, Start, Stop, Pause, WatchdogInterval, Watchdog, LAN, LON) VALUES
  ('GATEWAY-PC', 'LON', '2025-01-01 00:00:00', '2025-01-01 00:00:01', '', 2000, '', '', '1');

INSERT INTO tms_pc_param (Computer, uid) VALUES
  ('GATEWAY-PC', ' 00 01 02 03');
