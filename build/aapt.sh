#!/usr/bin/env bash
# Packages src/main/res and src/main/assets with the manifest into the resource APK that Robolectric loads and
# writes R (com.cmcc.officeSuite.R, and the same for the library packages that use it), with the first commit's
# ids pinned by pin_ids.py, and compiles R into TARGET_DIR/classes (R stays off the source roots, where the first
# commit's R files are left out by name).  Usage: aapt.sh TARGET_DIR [R_OUT_DIR: write R there, don't compile it]
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
rout=${2:-$target/generated-sources/r}
gen=$target/generated-res
mkdir -p "$gen" "$rout" "$base/src/main/res" "$base/src/main/assets"
app=$base/src/main/java/com/cmcc/officeSuite
python3 "$base/build/pin_ids.py" "$gen" "$base/src/main/res" "$app"/R.java "$app"/R.*.java
res=(-S "$base/src/main/res" -S "$gen")
packages=com.android.api:com.obvalin.cmccuc
for file in "$target"/aar-files/*.aar; do
  aar=$target/aar/$(basename "$file" .aar)
  [ -d "$aar" ] || python3 -m zipfile -e "$file" "$aar"
  if [ -d "$aar/res" ] && [ -f "$aar/AndroidManifest.xml" ]; then
    res+=(-S "$aar/res")
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/app-resources.apk" -J "$rout" --extra-packages "$packages"
if [ $# -lt 2 ]; then
  mkdir -p "$target/classes"
  find "$rout" -name R.java > "$target/r-sources.txt"
  javac -nowarn -source 8 -target 8 -Xlint:-options -d "$target/classes" @"$target/r-sources.txt"
  # the app's classes hold R's ids as constants: when R changes, the next compile takes them all anew
  cat $(cat "$target/r-sources.txt") | cksum > "$target/r.sum.new"
  if ! cmp -s "$target/r.sum.new" "$target/r.sum"; then
    rm -rf "$target/maven-status/maven-compiler-plugin/compile"
  fi
  mv "$target/r.sum.new" "$target/r.sum"
fi
