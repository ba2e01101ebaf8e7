#!/bin/sh
# Starts the trading terminal: plain Equinox through the Java launcher jar, on the current DISPLAY.
# The workspace (-data) holds the terminal's local data; TT_DATA sets another folder.
HERE=$(cd "$(dirname "$0")" && pwd)
JAVA="${JAVA_HOME:+$JAVA_HOME/bin/}java"
FW=$(ls "$HERE"/plugins/org.eclipse.osgi-*.jar)
while :; do
  "$JAVA" $JAVA_OPTS -Dosgi.framework="file:$FW" \
    -jar "$HERE"/plugins/org.eclipse.equinox.launcher-*.jar \
    -configuration "$HERE/configuration" \
    -data "${TT_DATA:-$HOME/.tradingterminal/workspace}" \
    "$@"
  rc=$?
  [ "$rc" -eq 23 ] || exit "$rc"   # 23 = IApplication.EXIT_RESTART
done
