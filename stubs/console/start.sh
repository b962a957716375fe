#!/bin/sh
# Starts the app as a phone would, on the device console (stubs/console, DeviceConsole under
# Robolectric), with the game's server stand-in on free ports, in one go. The console reads its
# commands from this script's standard input (a terminal, or a file piped in):
#   stubs/console/start.sh                 type commands; "quit" ends
#   stubs/console/start.sh < commands.txt
# Arguments go on to Maven, e.g. -Dconsole.action=https://game.example/activation/<token>
# (start intent), -Dconsole.title=<t> -Dconsole.body=<b>, -Dbuild.dir=<dir>, -o.
cd "$(dirname "$0")/../.." || exit 1
# Surefire's test JVM does not get this shell's standard input, so the console opens it by name
# (as fd 3: the shell points fd 0 at /dev/null while mvn runs).
exec 3<&0
mvn -B -q -Dtest=DeviceConsole \
    -Dconsole.in=/proc/$$/fd/3 -Djdk.net.hosts.file="$PWD/stubs/console/hosts" "$@" test </dev/null
