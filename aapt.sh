#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven resolved, puts their classes on the
# class path (test-only ones on the test class path), and compiles the app's and the AARs'
# resources with Debian's aapt into R.java files and the resource apk that Robolectric reads.
set -e
t=$PWD/target; mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/aapt
res=(); pkgs=()
unpack() { # $1: the AAR list Maven wrote, $2: where their classes go
    for a in $(tr ':' ' ' < $1); do
        d=$t/aar/$(basename $a .aar)
        [ -d $d ] && continue
        mkdir -p $d && (cd $d && jar xf $a)
        for j in $d/classes.jar $d/libs/*.jar; do
            [ -f $j ] && (cd $2 && jar xf $j)
        done
        if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
            # aapt 1 does not know the short form <id name="x"/>.
            find $d/res -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            res+=(-S $d/res)
            pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
        fi
    done
}
rm -rf $t/aar
unpack $t/aars.txt $t/classes
unpack $t/test-aars.txt $t/test-classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
    -J $t/generated-sources/aapt --extra-packages $(IFS=:; echo "${pkgs[*]}") -F $t/app-res.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.auto.cleaner.antivirus\n' \
    $PWD/src/main/AndroidManifest.xml $t/app-res.apk > $t/test-classes/com/android/tools/test_config.properties
