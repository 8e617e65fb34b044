// Stand-in for k.o.l_2, the obfuscated name of AndroidX's androidx.lifecycle.LifecycleOwner.
package k.o

typealias l_2 = androidx.lifecycle.LifecycleOwner
