#!/bin/sh
# Unpacks each AAR that Maven copied to target/aars (main/ into target/classes, test/ into
# target/test-classes), then links the app's resources with every AAR's by Debian's aapt:
# R classes into target/generated-sources/r, the resource package into target/piggame.ap_.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res="" packages=""
for dir in main test; do
  dest=$t/classes; [ $dir = test ] && dest=$t/test-classes
  for aar in $t/aars/$dir/*.aar; do
    [ -f "$aar" ] || continue
    # test/ holds every AAR of the test class path: those of main/ are unpacked already
    [ $dir = test ] && [ -f $t/aars/main/$(basename "$aar") ] && continue
    out=$t/aars/$dir/$(basename "$aar" .aar)
    rm -rf "$out"; mkdir -p "$out"
    unzip -qo "$aar" -d "$out"
    [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d $dest
    [ $dir = main ] || continue
    [ -d "$out/res" ] && res="$res -S $out/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$pkg"
  done
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -J $t/generated-sources/r -F $t/piggame.ap_
