#!/bin/bash
# Run by Maven (antrun, generate-sources): unpacks the AARs that copy-dependencies put in
# target/aars, puts their classes into target/classes, and has aapt write R for the app,
# the offer-wall SDK and each library, and pack target/resources.ap_ for Robolectric.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=org.welnodex
for aar in $t/aars/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "../$(basename "$aar")")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd $t/classes && jar xf "../../$j" && rm -rf META-INF)
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
    -J $t/generated-sources/r -F $t/resources.ap_ "${assets[@]}"
