#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar/{main,test}, puts their classes on the class
# paths (target/classes; test-only ones in target/aar-test-classes, which surefire adds) and runs Debian's aapt over the app's and the AARs'
# resources: R.java for every package into target/generated-sources/r, the resource apk that
# Robolectric reads into target/resources.ap_.
set -euo pipefail
framework=$1
t=$2
cd "$(dirname "$0")/.."
mkdir -p $t/classes $t/aar-test-classes $t/generated-sources/r $t/aar/unpacked
res_args=()
packages=com.minonix.appcommon
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/aar-test-classes
  for aar in $t/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -e $t/aar/main/$name.aar ] && continue
    dir=$t/aar/unpacked/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -qqo "$jar" -x 'META-INF/*' -d $out || [ $? -eq 11 ]; }
    done
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      case ":$packages:" in *":$pkg:"*) ;; *) packages=$packages:$pkg ;; esac
    fi
  done
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$packages"
# the app writes its own Manifest class
rm -f $t/generated-sources/r/com/minonix/puddingplus/Manifest.java
