#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied: their classes go to target/classes,
# their res/ into aapt, which generates cn.raltedex.yi.R (and the AARs' R) and the resource
# package that Robolectric loads.
set -e
target="$1"
rm -rf "$target/aar-x" "$target/generated-sources/r"
mkdir -p "$target/aar-x" "$target/classes" "$target/generated-sources/r"
res=""
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar-x/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
        res="$res -S $dir/res"
    fi
done
aapt package -f -m --auto-add-overlay \
    --extra-packages android.support.v7.appcompat:android.support.compat:com.rengwuxian.materialedittext \
    -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/yi.ap_"
