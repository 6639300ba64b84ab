/*
 * Shows only members matching the "MAN" tag in the shared member fragment.
 */
package app.family.member2

class MaleFamilyMemberFragment : BaseFamilyMemberFragment() {
    override fun getGenderTag(): String {
        return "MAN"
    }
}
