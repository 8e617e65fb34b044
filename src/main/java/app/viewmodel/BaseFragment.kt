package app.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.platform.PreferencesHolder
import kotlin.reflect.KClass

/**
 * The app's fragment: view models, its context, dismissal, and preference changes while created.
 */
abstract class BaseFragment : Fragment(), SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * A fullscreen fragment keeps its overlay until it dismisses itself.
   */
  open val isFullscreen: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    PreferencesHolder.preferences.registerOnSharedPreferenceChangeListener(this)
  }

  override fun onDestroy() {
    PreferencesHolder.preferences.unregisterOnSharedPreferenceChangeListener(this)
    super.onDestroy()
  }

  override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
  }

  fun hostContext(): Context = requireContext()

  fun <T : ViewModel> getViewModel(cls: KClass<T>): T {
    return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)).get(cls.java)
  }

  /**
   * Pops this fragment off its stack, or closes an activity that it alone fills.
   */
  fun dismissFragment() {
    if (parentFragmentManager.backStackEntryCount > 0) {
      parentFragmentManager.popBackStack()
    } else {
      activity?.finish()
    }
  }
}
