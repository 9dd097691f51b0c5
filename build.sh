#!/bin/bash
# Maven initialize 时调用：装 Capacitor，取 AAR/JAR 并解到 target/classes，aapt 生成 R 与资源包
set -e
cd "$(dirname "$0")"
[ -d node_modules/@capacitor/android ] || npm ci
D=target/deps C=node_modules/@capacitor/android/capacitor/src/main
[ -z "$(find src/main -newer target/resources.ap_ 2>&1)" ] && exit 0
if [ ! -f $D/done ]; then
  mkdir -p $D/aar target/classes target/gen
  AARS="activity::1.9.2 annotation:annotation-experimental:1.4.1 appcompat:appcompat{,-resources}:1.7.0
   arch.core:core-runtime:2.2.0 coordinatorlayout::1.2.0 core:core{,-ktx}:1.15.0 cursoradapter::1.0.0
   customview::1.1.0 drawerlayout::1.0.0 emoji2:emoji2{,-views-helper}:1.3.0 fragment::1.8.4 interpolator::1.0.0
   lifecycle:lifecycle-{livedata,livedata-core,process,runtime,viewmodel,viewmodel-savedstate}:2.6.2
   loader::1.0.0 profileinstaller::1.3.1 savedstate::1.2.1 startup:startup-runtime:1.1.1 tracing::1.2.0
   vectordrawable:vectordrawable{,-animated}:1.1.0 versionedparcelable::1.1.1 viewpager::1.0.0 webkit::1.12.1
   test:monitor:1.8.0 org.apache.cordova:framework:10.1.1 com.tencent.mm.opensdk:wechat-sdk-android:6.8.34"
  JARS="annotation:annotation-jvm:1.8.1 arch.core:core-common:2.2.0 collection:collection-jvm:1.4.2
   concurrent:concurrent-futures:1.1.0 lifecycle:lifecycle-common:2.6.2
   resourceinspection:resourceinspection-annotation:1.0.1 com.google.guava:listenablefuture:1.0
   org.jetbrains.kotlin:kotlin-stdlib:1.8.22 org.jetbrains.kotlinx:kotlinx-coroutines-{android,core-jvm}:1.6.4"
  # 逐个取，不带传递依赖；短名属 androidx，g::v 即 g:g:v
  get() { a=${1/::/:${1%%:*}:}; [[ ${a%%:*} == *.*.* ]] || a=androidx.$a; mvn -q dependency:copy -Dartifact=$a:$2 -DoutputDirectory=$D/lib; }
  for c in $(eval echo $AARS); do get $c aar; done
  for c in $(eval echo $JARS); do get $c jar; done
  for f in $D/lib/*.aar; do unzip -qo $f -d $D/aar/$(basename $f .aar); done
  for j in $D/lib/*.jar $D/aar/*/classes.jar $D/aar/*/libs/*.jar; do [ -f $j ] && unzip -qqo $j -d target/classes; done
  # Debian 的 aapt 不认这两种写法
  find $D/aar -path '*/res/*.xml' -exec sed -i -E 's#<id name="([^"]*)" ?/>#<item name="\1" type="id"/>#g
    s#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' {} +
  touch $D/done
fi
RES="-S src/main/res -S $C/res" PKGS=
for n in $D/aar/*; do
  [ -d $n/res ] && RES="$RES -S $n/res"
  [ -s $n/R.txt ] && PKGS="$PKGS:$(grep -o 'package="[^"]*"' $n/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  $RES -A src/main/assets -A $C/assets -J target/gen --custom-package com.getcapacitor.android --extra-packages ${PKGS#:} \
  -F target/resources.ap_
