// Stand-in for n.o.m_2, the obfuscated name of AndroidX's LifecycleOwner (N-build; a type only).
package n.o

typealias m_2 = androidx.lifecycle.LifecycleOwner
