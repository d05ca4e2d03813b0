#!/usr/bin/env bash
# Run by the build (generate-sources) with the build directory as its argument:
# puts the unpacked AARs' classes and the relocated jump libraries into the class output, builds the
# native "keys" stand-in and has Debian's aapt write R and the resource package.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$(realpath -m "${1:-target}")
classes="$target/classes"
mkdir -p "$classes" "$target/native" "$target/generated-sources/r"

# Each AAR is unpacked; its classes (classes.jar and libs/*.jar) go on the compile and test class paths.
for kind in aar test-aar; do
  for aar in "$target/$kind-files"/*.aar; do
    dir="$target/${kind}s/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; fi
  done
done
if [ ! -e "$target/aars.done" ]; then
  for jar in "$target"/aars/*/classes.jar "$target"/aars/*/libs/*.jar; do
    if [ -e "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  touch "$target/aars.done"
fi

# jump.libs.gson and jump.libs.okhttp3: Gson and OkHttp relocated by maven-shade-plugin.
if [ ! -e "$target/jump-libs.done" ]; then
  mvn -q -B -f jump-libs/pom.xml -DbuildDirectory="$target/jump-libs" package
  unzip -qo "$target"/jump-libs/jump-libs-*.jar 'jump/*' -d "$classes"
  touch "$target/jump-libs.done"
fi

# The native keys library (stubs/keys), for java.library.path.
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$target/native/libkeys.so" stubs/keys/keys.c

# R for the app, each library package and the two former library modules, and the resource package.
res_args=(-S src/main/res)
packages=com.zalvomex.exo2player:com.zalvomex.carousel
for dir in "$target"/aars/*/; do
  # the old support libraries are there for their classes alone
  if [ -d "$dir/res" ] && [[ "$dir" != */aars/com.android.support.* ]]; then
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
