#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into the build, res/ to aapt) and runs Debian's aapt:
# R.java for the app and every library package, and the compiled resources Robolectric loads.
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
X=$T/aar-x
GEN=$T/generated-sources/r
mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes"
RES=() PKGS=()
for f in "$T"/aar/*.aar "$T"/test-aar/*.aar; do
  d=$X/$(basename "$f" .aar)
  out=$T/classes
  case "$f" in "$T"/test-aar/*) out=$T/test-classes ;; esac
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m -J "$GEN" -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -A "$B/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
