#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar (classes onto target/classes), then makes the
# R classes and target/resources.ap_ with Debian's aapt from the app's and the AARs' resources.
# Usage: build/aapt.sh <framework-res.apk>   (run from the project's root by Maven)
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/generated-sources/r

res=(-S src/main/res)
# Library packages whose R classes the code reads ids through (they must equal the app's ids).
packages=(com.github.jdsjlzx com.google.android.gms com.qiniu com.umeng_social_sdk_res_lib
          com.uuzuche.lib_zxing com.viewpagerindicator)
for aar in $t/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-x/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
    done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
for dir in $t/aar-x/*/assets; do
    [ -d "$dir" ] && assets+=(-A "$dir")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $t/generated-sources/r -F $t/resources.ap_
