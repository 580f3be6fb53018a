#!/bin/sh
# Unpacks the AAR libraries (classes into target/classes, resources beside them) and makes R and the
# resource package with Debian's aapt, for the app and for every library package that reads its own R.
set -e
T=${T:-target}
GEN=${GEN:-$T/generated-sources/r}
AP=${AP:-$T/resources.ap_}
mkdir -p $T/classes $T/aar-classes $GEN $T/aar-x
RES=""
PKGS="com.melneza.thirdlib:com.melneza.boxtracker:com.melneza.x5webview:com.lannevel.adx.sdk:com.meiqia.meiqiasdk"
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d $T/aar-classes -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    RES="$RES -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  fi
done
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" \
  -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $GEN -F $AP
# the library classes go where both the compile and the tests see them
[ -f $T/classes/.aar ] && [ ! $T/aar -nt $T/classes/.aar ] || { cp -a $T/aar-classes/. $T/classes/; touch $T/classes/.aar; }
