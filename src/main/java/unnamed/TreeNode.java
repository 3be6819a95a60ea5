package unnamed;

/**
 * Node holding Task2 children, with attach, move and remove checks and root access.
 */
public interface TreeNode {
    void addChild(Task2 task2);

    boolean canAttach(Task2 task2);

    boolean canMove(Task2 task2);

    boolean canRemove(Task2 task2);

    TreeNode getRoot();

    boolean isRoot();

    void removeChild(Task2 task2);
}
