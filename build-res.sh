#!/bin/bash
# Run by Maven (exec-maven-plugin) after the AARs are copied to target/aar: puts their classes in
# target/classes, then links the app's and the AARs' resources with aapt into the R classes and
# target/resources.ap_, the resource APK that Robolectric loads.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r
res= pkgs=
for a in $t/aar/*.aar; do
    d=${a%.aar}
    rm -rf $d && mkdir $d && (cd $d && jar xf ../$(basename $a))
    [ -f $d/classes.jar ] && (cd $t/classes && jar xf ../../$d/classes.jar)
    if [ -n "$(ls $d/res 2>/dev/null)" ]; then
        # aapt1 knows ids in values XML only as <item type="id">.
        grep -rl '<id name=' $d/res | xargs -r sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g'
        res="$res -S $d/res"
        pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    --extra-packages $pkgs -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_
