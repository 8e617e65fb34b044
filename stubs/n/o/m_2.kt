// Stand-in for n.o.m_2, the obfuscated name of AndroidX's androidx.lifecycle.LifecycleOwner.
package n.o

typealias m_2 = androidx.lifecycle.LifecycleOwner
