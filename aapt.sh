#!/bin/bash
# generate-sources step: unzip the AARs that maven-dependency-plugin copied to target/aar{,-test},
# put their classes.jar (and libs/*.jar) on the class path by unzipping into target/classes
# (test AARs into target/test-classes), then run aapt v1 once to write R.java for the app package,
# the extra own packages and every AAR package, plus target/resources.ap_ that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OWN_EXTRA_PACKAGES=com.dorsario.commonlibrary:com.dorsario.component:com.hy.lib   # own packages that need an R besides the manifest's
RES_DIRS=(-S src/main/res)                              # own res first: the first -S wins a clash
PKGS=$OWN_EXTRA_PACKAGES
rm -rf $T/aar-x $T/generated-sources/r && mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  case $aar in $T/aar-test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = $T/classes ] || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_DIRS+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then   # the library's code reads its own R: give it one
    PKGS+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES_DIRS[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
  --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/resources.ap_
