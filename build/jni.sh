#!/usr/bin/env bash
# Builds each stand-in JNI library in stubs/jni (NAME.c -> libNAME.so) into the given folder, which the tests and the
# start put on java.library.path.  Usage: jni.sh OUT_DIR
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
for src in "$base"/stubs/jni/*.c; do
  [ -e "$src" ] || continue
  gcc -shared -fPIC -O1 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$(basename "$src" .c).so" "$src"
done
