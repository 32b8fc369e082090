package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App

/**
 * Builds a screen's view model whose constructor takes members of the app's component
 * (repositories, settings, managers): each parameter gets the component member of its type.
 */
class ViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val component = App.instance.component
        val members = component.javaClass.methods.filter { it.parameterCount == 0 && it.name.startsWith("get") }
        val constructor = modelClass.constructors.single()
        val args = constructor.parameterTypes.map { type ->
            val member = members.firstOrNull { type.isAssignableFrom(it.returnType) }
                ?: throw IllegalArgumentException("${modelClass.name} needs a ${type.name}, which the app's component lacks")
            member.invoke(component)
        }
        return modelClass.cast(constructor.newInstance(*args.toTypedArray()))!!
    }
}
