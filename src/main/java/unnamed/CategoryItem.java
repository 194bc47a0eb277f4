/*
 * Public-field holder for a category's id, name, description, picture URL and sort order.
 */
package unnamed;

public class CategoryItem {
  public int categoryId;
  public String name;
  public String description;
  public String picUrl;
  public int sortOrder;
}
