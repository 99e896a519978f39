#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to
# target/aars, puts their classes into target/classes, and has Debian's aapt make R and
# target/resources.ap_ from src/main/res and every AAR's res. Also writes Robolectric's
# test_config.properties.
set -e
cd "$(dirname "$0")/.."
BASE=$(pwd)
T=${1:-$BASE/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/aar-unpacked"
RES_ARGS=()
PACKAGES=()
for aar in "$T"/aars/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar-unpacked/$name
    if [ ! -f "$dir/.done" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$T/classes"; fi
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PACKAGES+=("$pkg")
done
# apklibs: unzipped to target/apklibs/<name>; their src compiles with the app, their res go to aapt
# under their own package
for zip in "$T"/apklib-zips/*.apklib; do
    [ -e "$zip" ] || continue
    dir=$T/apklibs/$(basename "$zip" .apklib)
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -q -o "$zip" -d "$dir"; }
done
# ViewPagerIndicator's IcsLinearLayout declares a private hasDividerBeforeChildAt, which LinearLayout
# has since made protected; renamed so that its source compiles against the current framework.
ics=$T/apklibs/com.viewpagerindicator.library-2.4.1/src/com/viewpagerindicator/IcsLinearLayout.java
[ -f "$ics" ] && sed -i 's/hasDividerBeforeChildAt/hasIcsDividerBeforeChildAt/g' "$ics"
# PullToRefresh 2.1.1's setRefreshing only shows the indicator; the app (as its comments say) expects it
# to fire the refresh listener too, as the library's later versions do: added after the state change.
ptr=$T/apklibs/com.github.chrisbanes.pulltorefresh.library-2.1.1/src/com/handmark/pulltorefresh/library/PullToRefreshBase.java
[ -f "$ptr" ] && ! grep -q 'manual refresh calls the listener' "$ptr" && sed -i 's/^\(\s*\)setState(State.MANUAL_REFRESHING, doScroll);/&\n\1if (null != mOnRefreshListener) { mOnRefreshListener.onRefresh(this); } else if (null != mOnRefreshListener2) { if (mCurrentMode == Mode.PULL_FROM_END) { mOnRefreshListener2.onPullUpToRefresh(this); } else { mOnRefreshListener2.onPullDownToRefresh(this); } } \/\/ manual refresh calls the listener/' "$ptr"
for lib in "$T"/apklibs/*; do
    [ -d "$lib/res" ] || continue
    RES_ARGS+=(-S "$lib/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PACKAGES+=("$pkg")
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    ${EXTRA:+--extra-packages "$EXTRA"}
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$BASE/src/main/assets
PROPS
