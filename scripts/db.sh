#!/bin/sh
# Starts a private MariaDB server for the door configurator (data folder run/db of this
# repository, 127.0.0.1:3306, lower_case_table_names=1) and (re)creates the database `doorconfig`
# from src/main/sql/schema.sql + stubs/dataset.sql. Run as root. Safe to run again: an already
# running server is reused; the database is always reloaded from the data set.
# Accounts: 'Configurator'@'localhost' / configurator-default-password (the program forces a
# password change on the first login with it; each run resets it), and 'Gateway'@'localhost' /
# gateway-stub for the gateway stand-in (scripts/stub.sh).
set -eu

ROOT=$(cd "$(dirname "$0")/.." && pwd)
# DB_PORT and RUN_DIR let a second instance run beside the first (e.g. a second test run)
PORT=${DB_PORT:-3306}
RUN=${RUN_DIR:-$ROOT/run}
DATA="$RUN/db"
SOCK="$RUN/mariadb.sock"
PIDF="$RUN/mariadb.pid"
CNF="$RUN/my.cnf"
DB=doorconfig

[ "$(id -u)" = 0 ] || { echo "db.sh: run as root" >&2; exit 1; }
command -v mariadbd >/dev/null 2>&1 || [ -x /usr/sbin/mariadbd ] || {
    echo "db.sh: mariadbd not found; install it with: apt-get install -y mariadb-server" >&2; exit 1; }
PATH="$PATH:/usr/sbin"
mkdir -p "$RUN"

cat > "$CNF" <<CNF
[mysqld]
user = root
datadir = $DATA
socket = $SOCK
pid-file = $PIDF
log-error = $RUN/mariadb.err
port = $PORT
bind-address = 127.0.0.1
lower_case_table_names = 1
character-set-server = utf8mb4
collation-server = utf8mb4_general_ci
CNF

client() { mariadb --no-defaults -S "$SOCK" -u root "$@"; }

ours_running() {
    [ -f "$PIDF" ] && kill -0 "$(cat "$PIDF")" 2>/dev/null &&
        mariadb-admin --no-defaults -S "$SOCK" -u root ping >/dev/null 2>&1
}

if ours_running; then
    echo "db.sh: MariaDB already running (pid $(cat "$PIDF"))"
else
    # The Debian package may have started its own server on port 3306: stop it.
    if [ "$PORT" = 3306 ] && [ -f /run/mysqld/mysqld.pid ] && kill -0 "$(cat /run/mysqld/mysqld.pid)" 2>/dev/null; then
        echo "db.sh: stopping the system MariaDB service"
        service mariadb stop >/dev/null 2>&1 || true
        if [ -f /run/mysqld/mysqld.pid ] && kill -0 "$(cat /run/mysqld/mysqld.pid)" 2>/dev/null; then
            kill "$(cat /run/mysqld/mysqld.pid)"
        fi
        i=0; while [ -f /run/mysqld/mysqld.pid ] && kill -0 "$(cat /run/mysqld/mysqld.pid)" 2>/dev/null && [ $i -lt 30 ]; do sleep 1; i=$((i+1)); done
    fi
    if [ ! -d "$DATA/mysql" ]; then
        echo "db.sh: initialising $DATA"
        rm -rf "$DATA"
        mariadb-install-db --defaults-file="$CNF" --auth-root-authentication-method=socket \
            --skip-test-db >"$RUN/install-db.log" 2>&1 || { cat "$RUN/install-db.log" >&2; exit 1; }
    fi
    rm -f "$SOCK" "$PIDF"
    echo "db.sh: starting MariaDB (log $RUN/mariadb.err)"
    setsid mariadbd --defaults-file="$CNF" </dev/null >>"$RUN/mariadb.out" 2>&1 &
    i=0
    until ours_running; do
        i=$((i+1))
        if [ $i -gt 60 ]; then echo "db.sh: MariaDB did not start, see $RUN/mariadb.err" >&2; exit 1; fi
        sleep 1
    done
fi

echo "db.sh: loading database $DB"
client -e "DROP DATABASE IF EXISTS $DB; CREATE DATABASE $DB CHARACTER SET utf8mb4;"
client "$DB" < "$ROOT/src/main/sql/schema.sql"
client "$DB" < "$ROOT/stubs/dataset.sql"
client <<SQL
DROP USER IF EXISTS ''@'localhost';
CREATE USER IF NOT EXISTS 'Configurator'@'localhost';
ALTER USER 'Configurator'@'localhost' IDENTIFIED BY 'configurator-default-password';
GRANT ALL PRIVILEGES ON $DB.* TO 'Configurator'@'localhost';
GRANT RELOAD, SHOW DATABASES ON *.* TO 'Configurator'@'localhost';
CREATE USER IF NOT EXISTS 'Gateway'@'localhost';
ALTER USER 'Gateway'@'localhost' IDENTIFIED BY 'gateway-stub';
GRANT SELECT, INSERT, UPDATE, DELETE ON $DB.* TO 'Gateway'@'localhost';
FLUSH PRIVILEGES;
SQL

# A TCP connection from 127.0.0.1 must be the 'Configurator'@'localhost' account.
me=$(mariadb --no-defaults --protocol=TCP -h 127.0.0.1 -P "$PORT" -u Configurator \
        -pconfigurator-default-password -N -e "SELECT CURRENT_USER(), @@datadir, @@lower_case_table_names" "$DB")
echo "db.sh: TCP login check: $me"
case "$me" in
    Configurator@localhost*"$DATA"*1) echo "db.sh: ready: jdbc:mariadb://localhost:$PORT/$DB (Configurator)";;
    *) echo "db.sh: the server on 127.0.0.1:$PORT is not this one or the account does not match" >&2; exit 1;;
esac
