/*
 * Paged result with a status code, message, paging counters and an untyped list; only ret and list
 * have accessors.
 */
package unnamed;

import java.util.List;

public class ListResult {
  public int ret;
  public int pageId;
  public int pageSize;
  public int totalCount;
  public int maxPageId;
  public String msg;
  public List list;

  public int getRet() {
    return ret;
  }

  public void setList(List list) {
    this.list = list;
  }

  public List getList() {
    return list;
  }

}
