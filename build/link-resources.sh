#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: the AARs' classes go on the class paths, and
# Debian's aapt links the app's resources with the AARs' resources into R classes and a resource
# package that Robolectric reads.
#   build/link-resources.sh <folder of the copied AARs> <Maven's target folder>
set -euo pipefail
aars=$1 target=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

res_dirs=() packages=()
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    [ -d "$aars/$scope" ] || continue
    while IFS= read -r aar; do
        dir=${aar%.aar}
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
            done
            rm -rf "$classes/META-INF"
        fi
        if [ "$scope" = main ] && [ -s "$dir/R.txt" ]; then
            # androidx 1.0.0 holds the same resources as support 28.0.0, declared in other formats;
            # the support ones are linked and the androidx packages get R classes of the same names.
            case $aar in */androidx/*) ;; *) [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res") ;; esac
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done < <(find "$aars/$scope" -name '*.aar' | sort)
done

extra=com.talrerix.zmjlib
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do extra=$extra:$p; done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_dirs[@]}" "${assets[@]}" -I "$framework" \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/zmj.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/zmj.ap_
android_custom_package=com.talrerix.zmj
PROPS
