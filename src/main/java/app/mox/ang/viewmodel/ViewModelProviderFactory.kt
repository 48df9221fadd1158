/*
 * Creates the app's ViewModels from the Application passed in, for use by ViewModelProvider.
 */
package app.mox.ang.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mox.ang.api.repository.AppRepository

//: this class creates View Model instances
class ViewModelProviderFactory(val app: Application, val appRepository: AppRepository): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Branches are tried in order, and the first class that modelClass is assignable from
        // wins. Any other class, SettingsViewModel included, throws IllegalArgumentException.
        return when {
            modelClass.isAssignableFrom(ConnectViewModel::class.java)  ->  ConnectViewModel(app) as T
            modelClass.isAssignableFrom(SplashViewModel::class.java)  ->  SplashViewModel(app) as T
            else -> throw IllegalArgumentException("Unknown class name")
        }
    }
}
