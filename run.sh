#!/bin/sh
# Builds the MIDlet, starts the video service stand-in on PORT (default 8080) and opens the app in
# the MicroEmulator window; the service stops when the window closes. Extra arguments go to the emulator.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8080}
mvn -B -q compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
java -cp "$CP" VideoService "$PORT" stubs/videoservice &
SERVICE=$!
trap 'kill $SERVICE' EXIT
java -Dfile.encoding=ISO-8859-1 -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
    -Dfileconn.dir.videos=file:///c/ -cp "$CP" org.microemu.app.Main \
    --impl org.microemu.cldc.file.FileSystem --appclassloader system --resizableDevice 240 320 \
    playerMidlet --propertiesjad target/classes/playerMidlet.jad "$@"
