/*
 * Generic base for ObjectBox repositories. At construction it reads the subclass's type argument
 * to find the entity class. It then fetches that class's box from ObjectBoxManager, so the manager
 * must be initialized before any repository is created.
 */
package app.db

import io.objectbox.Box
import io.objectbox.Property
import io.objectbox.query.QueryBuilder
import java.lang.reflect.ParameterizedType

open class BaseBoxRepository<T> {

    /**
     * Must stay above box, which is initialized from it; for VideoInfoRepository the type argument
     * resolves to VideoInfoEntity.
     */
    @Suppress("UNCHECKED_CAST")
    protected val entityClass: Class<T> = resolveEntityClass(this) as Class<T>

    protected val box: Box<T> = ObjectBoxManager.getBox(entityClass)

    fun resolveEntityClass(obj: Any): Class<*> {
        val superClass = obj.javaClass.genericSuperclass
        return if (superClass is ParameterizedType) {
            superClass.actualTypeArguments[0] as Class<*>
        } else {
            superClass as Class<*>
        }
    }

    open fun put(entity: T): Long = box.put(entity)

    open fun remove(entity: T) {
        box.remove(entity)
    }

    fun query(): QueryBuilder<T> = box.query()

    open fun findDescending(property: Property<T>): List<T> =
        box.query()
            .orderDesc(property)
            .build()
            .find()
}
