#!/bin/sh
# Unpacks each AAR (classes into target/classes, res/ for aapt) and makes R with Debian's aapt.
set -e
cd "$1"; B="$2"; S=""; P=""; mkdir -p "$B/generated-sources/r" "$B/classes"
for f in "$B"/aar/*.aar; do
  d="${f%.aar}"; rm -rf "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$B/classes"; done
  [ -d "$d/res" ] && S="$S -S $d/res"
  [ -s "$d/R.txt" ] && P="$P:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
rm -rf "$B/classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$B/generated-sources/r" -F "$B/resources.ap_" --extra-packages "${P#:}"
