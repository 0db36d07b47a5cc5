// Stand-in for a Flutter plugin that MainActivity registers; its Dart side is not here.
package b1

class J : S0.b
