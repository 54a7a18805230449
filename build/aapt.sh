#!/usr/bin/env bash
# Unpacks the AARs (classes onto the class path in target/classes), then makes R for the app (and the other R
# packages its code reads) and for the libraries whose code reads its own R, and the resource package that
# Robolectric loads (target/resources.ap_).
set -e
cd "$(dirname "$0")/.."
for file in target/aar-files/*.aar; do
  aar=target/aar/$(basename "$file" .aar)
  [ -d "$aar" ] && continue
  mkdir -p "$aar" target/classes
  unzip -qqo "$file" classes.jar 'libs/*' 'res/*' AndroidManifest.xml -d "$aar" 2>/dev/null || true
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d target/classes 2>/dev/null || true; fi
  done
  if [ -d "$aar/res" ]; then
    # framework-res.apk is API 29, and Debian's aapt knows no <id>, <macro>, formats on android: attributes, nor
    # forward @id references: rewrite those to what it knows
    find "$aar/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\([3-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    python3 - "$aar/res" <<'PY'
import pathlib, re, sys
files = list(pathlib.Path(sys.argv[1]).rglob('*.xml'))
macros = {}
for f in files:
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text()))
for f in files:
    text = f.read_text()
    new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], re.sub(r'\s*<macro name=[^>]*>[^<]*</macro>', '', text))
    new = new.replace('<attr name="android:lStar"/>', '')  # API 31; R gets it back below
    new = re.sub(r'<attr format="[\w|]*" name="android:', '<attr name="android:', new.replace('<id name=', '<item type="id" name='))
    new = re.sub(r'<dimen name="([\w.]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    if '/layout' in str(f.parent):
        new = new.replace('"@id/', '"@+id/')
    if new != text:
        f.write_text(new)
PY
  fi
done
gen=target/generated-sources/r
if [ -f target/resources.ap_ ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml build/aapt.sh -newer target/resources.ap_)" ]; then
  exit 0
fi
rm -rf "$gen" && mkdir -p "$gen"
res=(-S src/main/res)
packages=app.ads:app.ui.list:app.zalretix
for lib in appcompat appcompat-resources material preference core fragment activity recyclerview constraintlayout \
    cardview coordinatorlayout lifecycle-runtime lifecycle-viewmodel savedstate navigation-common navigation-runtime \
    navigation-fragment lottie media mediarouter play-services-base play-services-basement play-services-cast-framework \
    viewpager2 transition customview-poolingcontainer drawerlayout; do
  res+=(-S "target/aar/$lib/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "target/aar/$lib/AndroidManifest.xml" | head -n 1)
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" -J "$gen" -M src/main/AndroidManifest.xml \
  "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
# Kotlin reads the app's R packages (target/generated-sources/r); the libraries' R only javac compiles
# (target/generated-sources/r-libs). ColorStateListItem_android_lStar (API 31) reads the app's lStar.
python3 - "$gen" <<'PY'
import pathlib, re, shutil, sys
gen = pathlib.Path(sys.argv[1])
libs = gen.parent / 'r-libs'
shutil.rmtree(libs, ignore_errors=True)
for f in gen.rglob('R.java'):
    text = re.sub(r'\s*/\*.*?\*/', '', f.read_text(), flags=re.S)
    text = re.sub(r'( *public static final int ColorStateListItem_)lStar(\s*=\s*\w+;)', r'\g<0>\n\1android_lStar\2', text)
    package = re.search(r'package ([\w.]+);', text).group(1)
    if package not in ('com.tordato.beldanex', 'app.ads', 'app.ui.list', 'app.zalretix', 'androidx.activity'):
        f = libs / f.relative_to(gen)
        f.parent.mkdir(parents=True, exist_ok=True)
    f.write_text(text)
for f in gen.rglob('R.java'):
    if (libs / f.relative_to(gen)).exists():
        f.unlink()
PY
