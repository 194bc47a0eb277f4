/*
 * Subclasses BaseModel without adding or overriding any member.
 */
package unnamed;

public class DefaultModel extends BaseModel {
}
