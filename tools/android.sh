#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run in generate-sources from the project root):
# the sources in the build (src/main/java less excluded-sources.txt), the AARs' classes on the classpath,
# R from aapt2, and Robolectric's test_config.properties.
set -euo pipefail
pkg=$1
t=target
fw=/usr/share/android-framework-res/framework-res.apk

rm -rf $t/src-main && cp -r src/main/java $t/src-main
# classes of an earlier build of the app's own sources go, so that none is compiled against a stale one
rm -rf $t/kotlin-classes $t/classes/com/jalberix
{ grep -v '^\s*\(#\|$\)' excluded-sources.txt || true; } | sed 's|^|'$t'/src-main/|' | xargs -r rm -f

mkdir -p $t/aars $t/res-flat $t/classes $t/generated-sources/r
extra=()
flats=()
for aar in $t/aar-files/*.aar $t/test-aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$t/aars/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d $t/classes; done
  fi
  case "$aar" in $t/test-aar-files/*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f $t/res-flat/$name.flata ] || aapt2 compile --dir "$dir/res" -o $t/res-flat/$name.flata
    flats+=($t/res-flat/$name.flata)
  fi
  if [ -s "$dir/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra+=(com.jalberix.faq com.jalberix.internal.oauth_android com.jalberix.wialon.local com.wenkgps.wenkgps_app)

rm -f $t/res-flat/app.flata
aapt2 compile --dir src/main/res -o $t/res-flat/app.flata
rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r
aapt2 link -I $fw --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --java $t/generated-sources/r --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -A src/main/assets -o $t/resources.ap_ "${flats[@]}" -R $t/res-flat/app.flata

mkdir -p $t/test-classes/com/android/tools
root=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<CFG
android_custom_package=$pkg
android_resource_apk=$root/$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
CFG
