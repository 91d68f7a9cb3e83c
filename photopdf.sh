#!/usr/bin/env bash
# Starts PhotoPDF. Builds the program, prepares a data folder from the shipped
# template on the first run and points the EvsPtp preference at it.
# PHOTOPDF_HOME (default ~/.photopdf) holds the data folder and the preferences.
# PHOTOPDF_SERVER (e.g. http://127.0.0.1:8089/) points the vendor web calls at stubs/vendor_server.py.
set -e
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
HOME_DIR="${PHOTOPDF_HOME:-$HOME/.photopdf}"
DATA="$HOME_DIR/data"
if [ ! -d "$DATA" ]; then
  mkdir -p "$HOME_DIR"
  cp -r 002_photopdf/src/main/data "$DATA"
fi
PREFS="$HOME_DIR/prefs/.java/.userPrefs"
if [ ! -f "$PREFS/prefs.xml" ]; then
  mkdir -p "$PREFS"
  cat > "$PREFS/prefs.xml" <<XML
<?xml version="1.0" encoding="UTF-8" standalone="no"?>
<!DOCTYPE map SYSTEM "http://java.sun.com/dtd/preferences.dtd">
<map MAP_XML_VERSION="1.0">
  <entry key="EvsPtp" value="$DATA"/>
</map>
XML
fi
cd target
exec java -Djava.util.prefs.userRoot="$HOME_DIR/prefs" ${PHOTOPDF_SERVER:+-Dphotopdf.server=$PHOTOPDF_SERVER} -jar photopdf.jar "$@"
