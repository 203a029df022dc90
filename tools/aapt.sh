#!/bin/sh
# Runs in Maven's initialize phase, after maven-dependency-plugin copied every AAR to target/aar:
# puts each AAR's classes into target/classes, makes R and target/resources.ap_ with Debian's aapt
# from src/main/res and every AAR's res, and compiles the R classes into target/classes.
set -eu
cd "$(dirname "$0")/.."
T=$(pwd)/target; C=$T/classes; G=$T/generated-sources/r
mkdir -p "$C" "$G"
pkgs=""; res=""
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$C"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the aapt2-only <id name="x"/> tag
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res="$res -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$G" -F "$T/resources.ap_"
javac -nowarn -d "$C" $(find "$G" -name R.java)
