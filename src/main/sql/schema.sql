-- Schema of the door configuration database (MariaDB, lower_case_table_names=1).
-- Only the tables and columns the program's code reads or writes.
-- Load it into an empty database; scripts/db.sh does that for `doorconfig`.

CREATE TABLE dbversion (
  version DECIMAL(10,4) NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- one row per door (device or sub-door) and per SCMC20
CREATE TABLE ausweisdatei (
  Adresse       INT          NOT NULL PRIMARY KEY,
  GK            INT          NOT NULL,                 -- 20 SCU UP, 21 SCU DR, 36 SCU DR VDS, 23 SCMC20
  Lizenz        VARCHAR(64)  NOT NULL DEFAULT '',      -- hex tokens, e.g. '12' = TMS Basic
  uidCpu        VARCHAR(16)  NULL,                     -- ' 00 XX XX XX'
  deviceSubDoor INT          NOT NULL DEFAULT 1,       -- doors of the device (1..4)
  subDevice     INT          NOT NULL DEFAULT 1,       -- door number in the device, 1 = main device
  SubDoor       INT          NOT NULL DEFAULT 1,       -- configured door count, should equal deviceSubDoor
  ConfigPass    VARCHAR(6)   NOT NULL DEFAULT '123456',
  UNIQUE KEY ux_uid_sub (uidCpu, subDevice)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE parameter (
  Adresse  INT          NOT NULL PRIMARY KEY,
  Name     VARCHAR(100) NOT NULL,
  Computer VARCHAR(64)  NOT NULL DEFAULT '',           -- gateway computer of the door
  LON      VARCHAR(32)  NOT NULL DEFAULT '',
  RS232    VARCHAR(16)  NOT NULL DEFAULT ''            -- 'active' or ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE neuelonadressen (
  Address    INT         NOT NULL PRIMARY KEY,
  LONAdresse VARCHAR(32) NULL,
  ProgId     VARCHAR(32) NULL,
  Computer   VARCHAR(64) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE xportdoors (
  Address    INT         NOT NULL PRIMARY KEY,
  ipAddress  VARCHAR(45) NULL,
  MacAddress VARCHAR(17) NULL,
  Computer   VARCHAR(64) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- gateway state per computer; online = Start != '' AND Stop = '' AND Pause = ''
CREATE TABLE communication (
  Computer         VARCHAR(64) NOT NULL PRIMARY KEY,
  Driver           VARCHAR(16) NOT NULL DEFAULT '',    -- 'RS232' = direct connection
  Start            VARCHAR(32) NOT NULL DEFAULT '',
  Stop             VARCHAR(32) NOT NULL DEFAULT '',
  Pause            VARCHAR(32) NOT NULL DEFAULT '',
  WatchdogInterval INT         NOT NULL DEFAULT 2000,
  Watchdog         VARCHAR(32) NOT NULL DEFAULT '',
  LAN              VARCHAR(32) NOT NULL DEFAULT '',
  LON              VARCHAR(32) NOT NULL DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE tms_pc_param (
  Computer VARCHAR(64) NOT NULL PRIMARY KEY,
  uid      VARCHAR(16) NOT NULL                         -- ' 00 XX XX XX', the gateway's address
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- requests of the program; Antwort: 'none' -> 'empty' (pending) -> first answer frame
CREATE TABLE e_send (
  LFNr          INT           NOT NULL AUTO_INCREMENT PRIMARY KEY,
  Telegramm     VARCHAR(1024) NOT NULL DEFAULT '',
  Antwort       VARCHAR(1024) NOT NULL DEFAULT '',
  Client        INT           NOT NULL DEFAULT 0,
  Counter       INT           NOT NULL DEFAULT 0,
  Computer      VARCHAR(64)   NOT NULL DEFAULT '',
  RepeatCounter INT           DEFAULT -1,
  KEY ix_pending (Antwort(8), Computer)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- all answer frames of a request, in Lfidx order
CREATE TABLE send_antwort (
  Lfidx   INT           NOT NULL AUTO_INCREMENT PRIMARY KEY,
  LFNr    INT           NOT NULL,
  Antwort VARCHAR(1024) NOT NULL,
  KEY ix_lfnr (LFNr)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- status frames written by the gateway, one per ausweisdatei.Adresse
CREATE TABLE status        (AddressInt INT NOT NULL PRIMARY KEY, Telegramm VARCHAR(1024) NOT NULL DEFAULT '') ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
CREATE TABLE status_config (AddressInt INT NOT NULL PRIMARY KEY, Telegramm VARCHAR(1024) NOT NULL DEFAULT '') ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
CREATE TABLE status_dcw    (AddressInt INT NOT NULL PRIMARY KEY, Telegramm VARCHAR(1024) NOT NULL DEFAULT '') ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- optional module names for the allocation window
CREATE TABLE description (
  Address    INT          NOT NULL,                     -- ausweisdatei.Adresse
  DcwAddress INT          NOT NULL,                     -- 1 central, 4-7 STV1-4, 12-15 NT1-4
  dcwName    VARCHAR(100) NOT NULL,
  PRIMARY KEY (Address, DcwAddress)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
