/**
 * Node of a doubly linked list that carries one data object. Outside callers see only the
 * Navigable next and previous links. The static accessors let package code read and relink fields,
 * and each setter returns the value it assigned so it can sit inside an expression.
 */
public final class ListNode implements Navigable {
   private ListNode next;
   private ListNode previous;
   private Object data;

   protected ListNode() {
   }

   public final Navigable next() {
      return this.next;
   }

   public final Navigable previous() {
      return this.previous;
   }

   static Object setData(ListNode node, Object data) {
      return node.data = data;
   }

   static ListNode setNext(ListNode node, ListNode next) {
      return node.next = next;
   }

   static ListNode setPrevious(ListNode node, ListNode previous) {
      return node.previous = previous;
   }

   static ListNode getPreviousOf(ListNode node) {
      return node.previous;
   }

   static Object getDataOf(ListNode node) {
      return node.data;
   }

   static ListNode getNextOf(ListNode node) {
      return node.next;
   }
}
