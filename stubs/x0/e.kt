// Stand-in for a Flutter plugin that MainActivity registers; its Dart side is not here.
package x0

class e : S0.b
