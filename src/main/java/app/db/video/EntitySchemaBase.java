/*
 * Declares an empty public class with no fields or methods.
 */
package app.db.video;

public class EntitySchemaBase {

}
