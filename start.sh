#!/usr/bin/env bash
# Starts the database (fresh from the schema and the data set), the gateway stand-in and the program.
# The program runs in run/app, a working folder made from config/ on first use; arguments
# "user pwd server db" log in without the Login window.
set -e
cd "$(dirname "$0")"
scripts/db.sh
mvn -q -B -DskipTests compile dependency:build-classpath -Dmdep.outputFile=run/classpath.txt
scripts/stub.sh
[ -f run/app/Config.ini ] || { mkdir -p run/app && cp -r config/. run/app/; }
CP=$(cat run/classpath.txt)
cd run/app
exec java --module-path "$CP" --add-modules javafx.controls,javafx.fxml -cp "../../target/classes:$CP" \
    -DmyDir="$PWD" Main.Main "$@"
