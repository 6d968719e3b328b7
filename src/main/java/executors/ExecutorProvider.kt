/*
 * Supplies Firebase components with coroutine dispatchers built from the container's qualified
 * executors, with one factory for each kind of executor. The variant chosen at construction picks
 * the qualifier, and the companion keeps a ready instance for each variant.
 */
package executors

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified

import java.util.concurrent.Executor

import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorProvider(val variant: Int) : ComponentFactory<Any> {

	override fun create(container: ComponentContainer): Any {
		// 0 maps to Background, 1 to Lightweight and 2 to Blocking; every other value, 3 included,
		// falls back to the UiThread executor.
		return when (variant) {
			0 -> container.get(Qualified.qualified(Background::class.java, Executor::class.java)).asCoroutineDispatcher();
			1 -> container.get(Qualified.qualified(Lightweight::class.java, Executor::class.java)).asCoroutineDispatcher();
			2 -> container.get(Qualified.qualified(Blocking::class.java, Executor::class.java)).asCoroutineDispatcher();
			else -> container.get(Qualified.qualified(UiThread::class.java, Executor::class.java)).asCoroutineDispatcher();
		}
	}

	companion object {

		val backgroundInstance = ExecutorProvider(0);
		val lightweightInstance = ExecutorProvider(1);
		val blockingInstance = ExecutorProvider(2);
		val uiInstance = ExecutorProvider(3);
	}
}
