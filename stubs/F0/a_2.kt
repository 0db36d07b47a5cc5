// Stand-in for a Flutter plugin that MainActivity registers; its Dart side is not here.
package F0

class a_2 : S0.b
