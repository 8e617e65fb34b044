// Stand-in for k.o.r_2, the obfuscated name of AndroidX's androidx.lifecycle.MutableLiveData
// (postValue is a). It is a real MutableLiveData.
package k.o;

import androidx.lifecycle.MutableLiveData;

public class r_2<T> extends MutableLiveData<T> {
  /** postValue: the code sets values from background threads. */
  public void a(T value) {
    postValue(value);
  }
}
