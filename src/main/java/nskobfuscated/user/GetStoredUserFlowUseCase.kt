package nskobfuscated.user

import com.zentafen.club.data.model.User
import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.base.UseCaseStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

/** The signed-in user kept on the device, again at each change; nothing while no one is signed in. */
class GetStoredUserFlowUseCase(
    private val userRepository: UserRepository
) : UseCaseStream<NoParams, User>() {
    override fun createFlow(params: NoParams): Flow<User> = userRepository.getStoredUserFlow().filterNotNull()

    operator fun invoke(params: NoParams): Flow<Resource<User>> = execute(params)

    fun observe(params: NoParams): Flow<Resource<User>> = execute(params)
}
