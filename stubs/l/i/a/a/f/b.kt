// Stand-in for l.i.a.a.f.b, the obfuscated name of the list adapter's builder: it is the app's
// own ui.binding.BindingBuilder.
package l.i.a.a.f

typealias b = ui.binding.BindingBuilder
