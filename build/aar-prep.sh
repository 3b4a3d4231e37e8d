#!/bin/bash
# Unpacks every AAR copied by maven-dependency-plugin and runs aapt over the app, stub and library resources.
# usage: aar-prep.sh <basedir> <build dir>      (called by exec-maven-plugin in generate-sources)
set -euo pipefail
B=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
X=$T/aar/x; rm -rf "$X" "$T/generated-sources/r"; mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES=(-S "$B/stubs/res"); PKGS=(com.cytefen.android.myapplistlibrary)
unpack() {   # $1 = aar file, $2 = where its classes go
  local d=$X/$(basename "$1" .aar)
  unzip -q -o "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -q -o "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }; done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')")
  fi
}
for f in "$T"/aar/main/*.aar; do unpack "$f" "$T/classes"; done
for f in "$T"/aar/test/*.aar; do [ -e "$T/aar/main/$(basename "$f")" ] || unpack "$f" "$T/test-classes"; done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
# The app's res comes first and wins; the others are overlays
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES[@]}" \
  -I "$FW" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
