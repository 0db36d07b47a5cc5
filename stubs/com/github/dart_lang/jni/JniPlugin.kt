// Stand-in for a Flutter plugin that MainActivity registers; its Dart side is not here.
package com.github.dart_lang.jni

class JniPlugin : S0.b
